/*
 * Maps a Locale to the label for a "Sign in with Apple" button by switching on the language code.
 * For Chinese it also checks the country code. Any language or Chinese region without its own
 * entry gets the English text.
 */
package com.prirovan.connector.sdk.util;

import java.util.Locale;

/**
 * Utility class for localizing Apple Sign In Button
 */
public class AppleSigninLocalizer {

    /**
     * @param locale the initialized Locale
     * @return localized text
     */
    public static String getButtonText(Locale locale) {
        // A null locale throws NullPointerException here.
        switch (locale.getLanguage()) {
            case "ca":
                return "Inicia sessió amb Apple";
            case "zh":
                // For Chinese, "CN" gets one text and "TW" and "HK" share another; any other
                // country, or none, gets the English text.
                switch (locale.getCountry()) {
                    case "CN":
                        return "通过Apple登录";
                    case "TW":
                    case "HK":
                        return "使用Apple登入";
                    default:
                        // This inner default returns, so the zh case never falls through into the
                        // "hr" case below.
                        return "Sign in with Apple";

                }
            case "hr":
                return "Prijava s Appleom";
            case "cs":
                return "Přihlásit se přes Apple";
            case "da":
                return "Log ind med Apple";
            case "nl":
                return "Log in met Apple";
            case "en":
                return "Sign in with Apple";
            case "fi":
                return "Kirjaudu sisään Applella";
            case "fr":
                return "Connexion avec Apple";
            case "de":
                return "Mit Apple anmelden";
            case "el":
                return "Σύνδεση μέσω Apple";
            // Both codes are listed because Locale.getLanguage() reports Hebrew as the legacy "iw"
            // on older Java runtimes and as "he" on newer ones.
            case "iw":
            case "he":
                return "התחברות באמצעות Apple";
            case "hi":
                return "Apple से साइन इन करें";
            case "hu":
                return "Bejelentkezés az Apple-lel";
            // Indonesian is listed twice for the same reason: legacy "in" and current "id".
            case "in":
            case "id":
                return "Masuk dengan Apple";
            case "it":
                return "Accedi con Apple";
            case "ja":
                return "Appleでサインイン";
            case "ko":
                return "Apple로 로그인";
            case "ms":
                return "Daftar masuk dengan Apple";
            case "no":
                return "Logg på med Apple";
            case "pl":
                return "Zaloguj się, używając konta Apple";
            // Only the language is checked, so every Portuguese-speaking country gets this text;
            // "es" below works the same way.
            case "pt":
                return "Iniciar sessão com a Apple";
            case "ro":
                return "Autentificați‑vă cu Apple";
            case "ru":
                return "Вход с Apple";
            case "es":
                return "Iniciar sesión con Apple";
            case "ar":
                return "تسجيل الدخول باستخدام Apple";
            case "sk":
                return "Prihlásiť sa cez Apple";
            case "sv":
                return "Logga in med Apple";
            case "th":
                return "ลงชื่อเข้าด้วย Apple";
            case "tr":
                return "Apple ile Giriş Yap";
            case "uk":
                return "Увійти з Apple";
            case "vi":
                return "Đăng nhập bằng Apple";
            // Any language not listed above gets the same text as "en".
            default:
                return "Sign in with Apple";
        }
    }

}
