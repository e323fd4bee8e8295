// Stand-in for the outside install attribution library's callback (not its code), written so
// the project runs under Robolectric.
package com.qire.cowCompose.shareinstall.listener;

public abstract class AppInstallAdapter {

    public abstract void onInstall(String installCode);
}
