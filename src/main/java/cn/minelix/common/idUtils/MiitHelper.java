/*
 * Requests device identifiers from the com.bun.miitmdid SDK and passes the OAID on to an
 * AppIdsUpdater. getDeviceIds starts the SDK with this object as its listener and logs the
 * returned code; the SDK later calls OnSupport, which reads the ids, shuts the supplier down and
 * then notifies the callback.
 */
package cn.minelix.common.idUtils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener
{
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback)
    {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt)
    {
        // The identifiers are not returned here; they arrive later through OnSupport.
        int nres = CallFromReflect(cxt);
        Log.d(getClass().getSimpleName(), "return value: " + nres);
    }

    private int CallFromReflect(Context cxt)
    {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt)
    {
        MdidSdk mdid = new MdidSdk();
        return mdid.InitSdk(cxt, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier)
    {
        // With no supplier the callback is never notified.
        if (_supplier == null)
        {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");

        final String idstext = builder.toString();
        Log.d("MiitHelper", idstext);

        // 获取后进行反初始化操作
        _supplier.shutDown();
        // The callback may be null; the ids are still logged.
        if (null != _listener) {
            _listener.OnIdsAvalid(idstext);
            _listener.onIdsAvaliad(isSupport,oaid);
        }
    }

    /**
     * Both methods are called in turn from OnSupport: first with the logged text, then with the
     * support flag and the raw OAID.
     */
    public interface AppIdsUpdater
    {
        void OnIdsAvalid(String ids);
        void  onIdsAvaliad(boolean isSupported,String oaid);
    }
}
