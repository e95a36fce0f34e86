// Stand-in for ILoadingLayout of the project's copy of Android-PullToRefresh (chrisbanes, handmark).
package com.handmark.pulltorefresh.library;

/**
 * The labels of a loading layout: shown while pulling, once pulled far enough to refresh on
 * release, and while refreshing.
 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);
}
