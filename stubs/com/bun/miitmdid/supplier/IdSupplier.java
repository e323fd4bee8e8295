// Stand-in for the outside device identifier library's id supplier (not its code), written so
// the project runs under Robolectric.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
