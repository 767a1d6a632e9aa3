/*
 * Stand-in for the ad SDK's dislike callback (see TTVfSdk). Not packaged.
 */
package com.bykv.vk.openvk;

public interface TTVfDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
