// Stands in for ShareSDK's OnekeyShare themes.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    /**
     * Only CLASSIC here; OnekeyShare also has SKYBLUE.
     */
    CLASSIC
}
