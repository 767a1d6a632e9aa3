/*
 * Resolves resource IDs by name at runtime through Resources.getIdentifier in the context's own
 * package, and returns 0 when the context is null or is a finishing Activity.
 */
package com.renvanex.toutiaoad.common;

import android.app.Activity;
import android.content.Context;

public class ResourceManger {
    
    /**
     * 根据资源名称和类型获取对应资源ID
     */
    public static int getId(Context context, String name, String type) {
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 根据资源名称和类型获取对应资源ID
     *
     * 格式为 R.[资源类型：layout、id...].&ltname&gt
     * 以"."为分隔符，即传入 String:R.layout.activity_main 会对字符串分割为 "R layout activity_main"
     */
    public static int getId(Context context, String str) {
        // The split takes a regex, so "R.layout.activity_main" gives [R, layout, activity_main]
        // and the lookup becomes getIdentifier("activity_main", "layout", pkg); str needs at least
        // three dot-separated parts.
        final String[] split = str.split("\\.");
        if (isVaildContent(context)) {
            String packageName = context.getPackageName();
            return context.getResources().getIdentifier(split[2], split[1], packageName);
        }
        return 0;
    }

    /**
     * 判断context不为空且Activity未结束
     */
    public static boolean isVaildContent(Context context) {
        // Any non-null context that is not an Activity counts as valid.
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            return true;
        }
        return false;
    }
    
    
}
