package cn.zensaro.biz.media;

/** The media downloader (and its executor) under the name GroupRequests imports. */
public class MediaDownloader extends cn.zensaro.biz.download.MediaDownloader {
}
