/*
 * Holds one AlarmDao per session. The DAO is built from a copy of the master's configuration and
 * registered so that greenDAO's generic session calls on Alarm reach it.
 */
package com.fn.alarm.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class AlarmDaoSession extends AbstractDaoSession {

    private final AlarmDao alarmDao;

    public AlarmDaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each session gets its own copy of the config, with its own identity scope.
        DaoConfig alarmDaoConfig = daoConfigMap.get(AlarmDao.class).clone();
        // The scope type decides whether repeated loads of the same id within this session share
        // one cached Alarm object.
        alarmDaoConfig.initIdentityScope(type);
        alarmDao = new AlarmDao(alarmDaoConfig, this);
        // Links the Alarm class to this DAO for the session's type-based methods.
        registerDao(Alarm.class, alarmDao);
    }

    public AlarmDao getAlarmDao() {
        return alarmDao;
    }
}
