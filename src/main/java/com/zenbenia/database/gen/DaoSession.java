/*
 * Per-session holder of the five DAOs, built by DaoMaster.newSession. The constructor clones each
 * shared DaoConfig so that this session gets its own identity scope. It then builds a DAO over
 * each clone with this session attached and registers it by entity class, so generic session calls
 * such as insert(entity) find the right DAO. The getters return those same instances for the
 * session's lifetime.
 */
package com.zenbenia.database.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.zenbenia.database.table.Address;
import com.zenbenia.database.table.TCommodity;
import com.zenbenia.database.table.TCurrency;
import com.zenbenia.database.table.TUpdateManager;
import com.zenbenia.database.table.UserInfoData;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig addressDaoConfig;
    private final DaoConfig tCommodityDaoConfig;
    private final DaoConfig tCurrencyDaoConfig;
    private final DaoConfig tUpdateManagerDaoConfig;
    private final DaoConfig userInfoDataDaoConfig;

    private final AddressDao addressDao;
    private final TCommodityDao tCommodityDao;
    private final TCurrencyDao tCurrencyDao;
    private final TUpdateManagerDao tUpdateManagerDao;
    private final UserInfoDataDao userInfoDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity cache per session instead of sharing it across sessions; get
        // returns null for an unregistered class, which would make this line throw.
        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        tCommodityDaoConfig = daoConfigMap.get(TCommodityDao.class).clone();
        tCommodityDaoConfig.initIdentityScope(type);

        tCurrencyDaoConfig = daoConfigMap.get(TCurrencyDao.class).clone();
        tCurrencyDaoConfig.initIdentityScope(type);

        tUpdateManagerDaoConfig = daoConfigMap.get(TUpdateManagerDao.class).clone();
        tUpdateManagerDaoConfig.initIdentityScope(type);

        userInfoDataDaoConfig = daoConfigMap.get(UserInfoDataDao.class).clone();
        userInfoDataDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope initialised.
        addressDao = new AddressDao(addressDaoConfig, this);
        tCommodityDao = new TCommodityDao(tCommodityDaoConfig, this);
        tCurrencyDao = new TCurrencyDao(tCurrencyDaoConfig, this);
        tUpdateManagerDao = new TUpdateManagerDao(tUpdateManagerDaoConfig, this);
        userInfoDataDao = new UserInfoDataDao(userInfoDataDaoConfig, this);

        // Each entity class is mapped to its own DAO, which session-level calls look up by the
        // entity's class.
        registerDao(Address.class, addressDao);
        registerDao(TCommodity.class, tCommodityDao);
        registerDao(TCurrency.class, tCurrencyDao);
        registerDao(TUpdateManager.class, tUpdateManagerDao);
        registerDao(UserInfoData.class, userInfoDataDao);
    }
    
    public AddressDao getAddressDao() {
        return addressDao;
    }

    public TCommodityDao getTCommodityDao() {
        return tCommodityDao;
    }

    public TCurrencyDao getTCurrencyDao() {
        return tCurrencyDao;
    }

    public TUpdateManagerDao getTUpdateManagerDao() {
        // CodeTable reads and writes its update records through this DAO.
        return tUpdateManagerDao;
    }

    public UserInfoDataDao getUserInfoDataDao() {
        return userInfoDataDao;
    }

}
