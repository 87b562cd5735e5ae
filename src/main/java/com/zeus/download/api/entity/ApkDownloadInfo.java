package com.zeus.download.api.entity;

/**
 * APK 下载信息。
 */
public class ApkDownloadInfo {
}
