/*
 * Fixed ids that BottomBarMenu assigns to its bottom bar items.
 */
package ch.nzz.vamp.objects

enum class BottomBarItemType(val id: Int) {
    HOME(1),
    MUNICIPALITY(2),
    REGION(3),
    REPORTER(4)
}
