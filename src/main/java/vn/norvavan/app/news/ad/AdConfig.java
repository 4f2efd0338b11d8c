/*
 * Gson-mapped ad settings: the app package it targets, its placements, and its enabled,
 * auto-switch and mediated flags.
 */
package vn.norvavan.app.news.ad;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdConfig {
    @SerializedName("package_name")
    String packageName;

    String domain;
    List<Placement> placements;

    @SerializedName("auto_switch")
    boolean autoSwitch;
    boolean enabled;
    boolean mediated;
}
