package com.norvino.xcbteacher.common.view.pinnedheader;

/**
 * 快速索引列表中的一项
 */
public class QuickIndexBaseEntity {
}
