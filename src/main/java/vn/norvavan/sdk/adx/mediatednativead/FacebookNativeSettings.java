package vn.norvavan.sdk.adx.mediatednativead;

 /**
  * Key names for native elements and optional AdChoices data.
  */
 class FacebookNativeSettings {
    //constant key for elements
    public static final String NATIVE_ELEMENT_OBJECT = "element";
    // key store Adchoices (if have)
    public static final String KEY_ADCHOICES_ICON = "AdChoicesIcon";
    public static final String KEY_ADCHOICES_LINKURL = "AdChoicesLinkUrl";

}
