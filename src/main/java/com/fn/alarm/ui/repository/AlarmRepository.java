/*
 * Lazily created singleton around the greenDAO alarm table in the database alarm_db, offering
 * list, insert, delete and update on Alarm rows. The first getInstance call opens the database
 * with the context it is given; later calls reuse that instance and ignore their context.
 */
package com.fn.alarm.ui.repository;

import android.content.Context;

import com.fn.alarm.db.Alarm;
import com.fn.alarm.db.AlarmDao;
import com.fn.alarm.db.AlarmDaoMaster;
import com.fn.alarm.db.AlarmDaoSession;
import com.fn.alarm.db.BaseOpenHelper;
import com.fn.alarm.db.DbUpgradeHelper;

import java.util.List;

public class AlarmRepository {
    private static volatile AlarmRepository instance;
    private AlarmDao alarmDao;
    private AlarmDaoSession daoSession;
    private AlarmDaoMaster daoMaster;

    private AlarmRepository(Context context){
        // The database is opened for writing here, on whichever thread first calls getInstance.
        BaseOpenHelper helper = new DbUpgradeHelper(context, "alarm_db", null);
        daoMaster = new AlarmDaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
        alarmDao = daoSession.getAlarmDao();
    }

    public static AlarmRepository getInstance(Context context){
        if (instance == null) {
            // Double-checked locking; the volatile field makes the built instance visible to
            // threads that skip the lock.
            synchronized (AlarmRepository.class) {
                if (instance == null) {
                    instance = new AlarmRepository(context);
                }
            }
        }
        return instance;
    }

    public List<Alarm> loadAlarms(){
        // Each call runs a fresh query, with the highest SortKey first.
        List<Alarm> alarmList = alarmDao.queryBuilder()
                .orderDesc(AlarmDao.Properties.SortKey).build().list();
        return alarmList;
    }

    public void insertAlarm(Alarm alarm){
        alarmDao.insert(alarm);
    }

    public void deleteAlarm(Alarm alarm){
        alarmDao.delete(alarm);
    }

    public void updateAlarm(Alarm alarm){
        alarmDao.update(alarm);
    }
}
