/*
 * Reads and maintains weighted server addresses in the server database, reaching the greenDAO
 * session through the DBManager singleton. getAddressArray returns the stored addresses of one
 * type, heaviest first, topped up with built-in defaults for access servers. updateAddress raises
 * a matching address's weight when find is true and cuts it back otherwise, deleting or inserting
 * rows as needed.
 */
package com.zenbenia.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenbenia.database.gen.AddressDao;
import com.zenbenia.database.gen.DaoSession;
import com.zenbenia.database.table.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器表
 */
public class AddressDatabaseHelper extends ServerDatabaseHelper{
    private static final String TABLE_NAME = "server_address";
    /**
     * Fallback access addresses merged in after the stored ones when type is
     * ADDRESS_TYPE_ACCESS_V2; V1_ACCESS_ADDR_ARRAY plays the same role for V1.
     */
    private static final Address[] V2_ACCESS_ADDR_ARRAY = {
            new Address("203.0.113.1", 8080),
            new Address("203.0.113.2", 8080),
            new Address("203.0.113.3", 8080),
    };

    public static final Address[] V1_ACCESS_ADDR_ARRAY = {
            new Address("203.0.113.4", 55001),
            new Address("203.0.113.5", 55001),
            new Address("203.0.113.6", 55001),
            new Address("203.0.113.7", 55001),
            new Address("203.0.113.8", 55001),
            new Address("203.0.113.9", 55001),
            new Address("203.0.113.10", 55001),
            new Address("203.0.113.11", 55001),
            new Address("203.0.113.12", 55001),
    };
    public static final int ADDRESS_TYPE_ACCESS_V1 = 0;  //接入服务器 V1
    public static final int ADDRESS_TYPE_ACCESS_V2 = 1;  //接入服务器 V2
    public static final int ADDRESS_TYPE_QUOTE = 10;   //行情服务器
    public static final int ADDRESS_TYPE_HIS_QUOTE = 20; //历史行情服务器
    public static final int ADDRESS_TYPE_MONITOR = 30;   //指标计算服务器

    private Context mContext;
    public AddressDatabaseHelper(Context context) {
        mContext = context;
    }

    /**
     * Returns null when no session is available, otherwise a fresh array that is empty only if
     * nothing is stored and the type is not an access type.
     */
    public Address[] getAddressArray(int type){
        DaoSession session =
                DBManager.getInstance(mContext).getDaoSession(DATABASE_NAME);
        if (session == null)
            return null;
        Cursor cursor = session.getAddressDao().queryBuilder()
                .where(AddressDao.Properties.Type.eq(type))
                .orderDesc(AddressDao.Properties.Weight)
                .buildCursor().query();

        List<Address> addresses = new ArrayList<>();
        while (cursor.moveToNext()) {
            String ip = cursor.getString(cursor.getColumnIndex(AddressDao.Properties.Ip.columnName));
            int port = cursor.getInt(cursor.getColumnIndex(AddressDao.Properties.Port.columnName));
            int weight = cursor.getInt(cursor.getColumnIndex(AddressDao.Properties.Weight.columnName));
            addresses.add(new Address(ip, port, weight));
        }
        cursor.close();
        // Defaults go after the stored rows, so stored addresses keep their weight order ahead of
        // them; contains relies on Address.equals, so with two stored V1 rows, one of them equal
        // to a default, the result has 2 + 8 = 10 entries.
        if (type==ADDRESS_TYPE_ACCESS_V1||type == ADDRESS_TYPE_ACCESS_V2){
            //对于接入服务器， 添加数组中内容
            Address[] defaultAddress = ADDRESS_TYPE_ACCESS_V1 == type ?V1_ACCESS_ADDR_ARRAY:V2_ACCESS_ADDR_ARRAY;
            for(Address address:defaultAddress){
                if(!addresses.contains(address)){
                    addresses.add(address);
                }
            }
        }
        return addresses.toArray(new Address[0]);
    }

    /**
     * 如果地址已存在，则更新（若 find == true 时， 权重 + 1；若 find == false 时， 权重为 1 则删除该地址，否则权重置为 1）。
     * 若不存在， find == true ，则插入地址
     *
     * @param addressData Address
     * @param addressPort 端口
     * @param type        Address type (Access Address, Quote Address...)
     * @param note 备注
     * @param find        查看地址权重是否需要 + 1
     */
    public int updateAddress(String addressData, int addressPort, int type, String note, boolean find) {
        // Return codes: -9 for an empty address or port 0, -10 for no session, -2 when the row
        // vanished between the two queries, -3 when the row was deleted, 0 when nothing matched
        // and find is false, otherwise the row id.
        if (TextUtils.isEmpty(addressData) || addressPort == 0) {
            return -9;
        }
        DaoSession session =
                DBManager.getInstance(mContext).getDaoSession(DATABASE_NAME);
        if (session == null)
            return -10;
        // Matches on ip and port only, not on type, and only the first matching row is handled.
        Cursor cursor = session.getAddressDao().queryBuilder()
                .where(AddressDao.Properties.Ip.eq(addressData))
                .where(AddressDao.Properties.Port.eq(addressPort))
                .buildCursor().query();
        int addressId= 0;
        if (cursor.moveToNext()) {
            addressId = cursor.getInt(cursor.getColumnIndex(AddressDao.Properties.Id.columnName));
            Address updatedAddress = session.getAddressDao().queryBuilder()
                    .where(AddressDao.Properties.Id.eq(addressId)).unique();
            if(updatedAddress == null){
                cursor.close();
                return -2;
            }
            int weight = updatedAddress.getWeight();
            // Example: weight 3 becomes 4 when find is true and 1 when it is false; a row already
            // at 1 with find false is deleted instead.
            if (find) {
                updatedAddress.setWeight(weight + 1);
            } else {
                if (weight == 1) {
                    //删除记录
                    session.getAddressDao().delete(updatedAddress);
                    cursor.close();
                    return -3;
                } else {
                    updatedAddress.setWeight(1);
                }
            }
            session.getAddressDao().update(updatedAddress);
        } else if (find) {
            //插入地址
            Address address = new Address(addressData, addressPort, 1);
            address.setType(type);
            address.setRemark(note);
            // New rows start at weight 1; the row id returned by insert is narrowed to int for the
            // return value.
            addressId = (int) session.getAddressDao().insert(address);
        }
        cursor.close();
        return addressId;
    }
}
