package com.obdetor.utils;

import android.content.Context;

public class ResourceUtils {

    /**
     * The id of the string resource with this name, or 0 when there is none.
     */
    public static int getResourceStringId(String name, Context context) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
