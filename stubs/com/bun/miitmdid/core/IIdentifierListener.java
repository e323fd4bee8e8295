// Stand-in for the outside device identifier library's listener (not its code), written so the
// project runs under Robolectric.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
