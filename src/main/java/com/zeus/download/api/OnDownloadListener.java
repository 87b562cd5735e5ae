/*
 * Receives callbacks over the life of an ApkDownloadInfo download, from start through progress and
 * pause to completion, with errors carrying a code and a throwable and failures carrying only a
 * message.
 */
package com.zeus.download.api;

import com.zeus.download.api.entity.ApkDownloadInfo;

public interface OnDownloadListener {

    void onStart(ApkDownloadInfo downloadInfo, int downloadType);

    void onProgress(ApkDownloadInfo downloadInfo, int currentSize, int totalSize, int percent);

    void onPause(ApkDownloadInfo downloadInfo, int currentSize, int totalSize, int downloadType);

    void onError(ApkDownloadInfo downloadInfo, int errorCode, Throwable throwable);

    void onFailed(ApkDownloadInfo downloadInfo, String msg);

    void onComplete(ApkDownloadInfo downloadInfo, int downloadType);
}
