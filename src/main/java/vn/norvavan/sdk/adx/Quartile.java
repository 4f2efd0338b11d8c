/*
 * Three playback quartile markers for a video: first, middle and third.
 */
package vn.norvavan.sdk.adx;

public enum Quartile {
    QUARTILE_FIRST,
    QUARTILE_MID,
    QUARTILE_THIRD;
}
