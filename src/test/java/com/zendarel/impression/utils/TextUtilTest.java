package com.zendarel.impression.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextUtilTest {

    @Test
    public void pinyinSpellsChineseAndKeepsTheRest() {
        assertEquals("zhangsan01", TextUtil.getPinYin("张三01"));
        assertEquals("wang-li", TextUtil.getPinYin("王-Li"));
    }
}
