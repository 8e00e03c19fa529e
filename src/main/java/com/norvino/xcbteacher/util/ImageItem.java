package com.norvino.xcbteacher.util;

/**
 * 相册里的一张图片（ImageBucket.imageList 的元素）
 */
public class ImageItem {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
