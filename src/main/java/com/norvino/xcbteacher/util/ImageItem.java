package com.norvino.xcbteacher.util;

/**
 * 相册里的一张图片（ImageBucket.imageList 的元素）
 */
public class ImageItem {
}
