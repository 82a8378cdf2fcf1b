// Stand-in for Luban's multi-file listener: onStart, then onSuccess with the compressed files or onError.
package me.shaohui.advancedluban;

import java.io.File;
import java.util.List;

public interface OnMultiCompressListener {
    void onStart();

    void onSuccess(List<File> fileList);

    void onError(Throwable e);
}
