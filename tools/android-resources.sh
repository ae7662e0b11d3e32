#!/usr/bin/env bash
# Unpacks the AAR libraries onto the class path and compiles the Android resources with aapt:
# the R classes of the app and of each library package, and the resource APK that Robolectric loads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
app_packages=com.prirovan.connector.sdk:ch.azmediech.azmedien.az_live_solothurn

mkdir -p "$target/classes" "$target/generated-sources/r"
stamp=$target/aar/.unpacked
if [ ! -f "$stamp" ] || [ "$base/pom.xml" -nt "$stamp" ]; then
    for aar in "$target"/aar/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
        done
        [ -d "$dir/res" ] || continue
        # aapt v1 doesn't take <id/> elements, re-declared android: attributes with a format,
        # nor a reference to an id that is declared further down.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    done
    touch "$stamp"
fi

res_args=()
packages=$app_packages
for dir in "$target"/aar/*/; do
    [ -d "$dir/res" ] || continue
    res_args+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages=$packages:$package
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$packages" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/app.ap_" | grep -v 'nothing matches overlay file' || true

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=ch.nzz.vamp
PROPS
