// Stand-in for Google Cloud Messaging (Google Play services): the instance-id scope name.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
