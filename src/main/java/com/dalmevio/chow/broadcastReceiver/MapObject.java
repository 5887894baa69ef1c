package com.dalmevio.chow.broadcastReceiver;

/**
 * 标记接口: 页面按控件 id 保存的选择类控件(页面在 onActivityResult 里找到它并回填结果)
 */
public interface MapObject {
}
