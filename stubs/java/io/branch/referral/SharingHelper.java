/* Stand-in for Branch's SharingHelper: the share channels a share sheet may put first. */
package io.branch.referral;

public class SharingHelper {
    public enum SHARE_WITH {
        WHATS_APP, TWITTER, FACEBOOK, EMAIL
    }
}
