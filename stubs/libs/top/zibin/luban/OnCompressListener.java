// Replacement for the Luban library (top.zibin:Luban), written for this project: the listener of a
// compression, called on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
