/*
 * Contract for one code table: import source data into the local database, report this table's
 * validity bit, and pack stored rows back into bytes.
 */
package com.zenbenia.database.codetable.strategy;

import com.zenbenia.database.table.TUpdateManager;

public interface ICodeInfo {

    /**
     * 获取数据源数据并保存到本地数据库
     */
    void saveDataToDB();

    /**
     * 获取需要更新的数据源在本地数据库中的索引，保存升级数据使用
     */
    int getIndex();

    /**
     * 获取表的升级状态，用下面的数字保存在一个字节中，从低位开始 0->n 位保存
     * 1: 本地数据有效 0： 需要更新
     */
    int getUpdateCode(TUpdateManager manager);

    /**
     * 从本地数据库读取数据并转换成数据源数据，用来升级交易系统的基础数据
     */
    byte[] getDataFromDb(long updateId);
}
