/*
 * Reads and writes notifications through ORMLite and works out the instants at which the set of
 * active notifications can change. getAllNotificationsActiveOnCurrentDate collects active rows
 * with four queries. getSequentialDateTimeIntervals turns their start and end dates into a list of
 * instants closed by the start of the next day. Read helpers print SQL errors and return an empty
 * or partial list, while the update, SetAll and the emptiness check rethrow as RuntimeException.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.Notification;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

public class NotificationRepository implements IEmptiableRepository {

    protected DatabaseHelper db;
    protected Dao<Notification, Integer> dao;

    NotificationRepository(Dao<Notification, Integer> dao, DatabaseHelper db) {
        this.db = db;
        this.dao = dao;
    }

    public List<Notification> getAllNotifications() {

        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public void updateIsReadStatus(int notificationId, boolean isRead) {
        try {
            // Expects an existing ID; the read flag is set on the loaded row and written back with
            // update.
            Notification notification = dao.queryForId(notificationId);
            notification.setIsRead(isRead);
            dao.update(notification);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public List<Notification> getAllReadNotifications() {

        // Stays an empty list when the query fails.
        List<Notification> notifications = Collections.emptyList();
        try {
            notifications = dao.queryBuilder().where().eq("IsRead", true).query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return notifications;
    }

    /**
     * Appends without clearing the table first, unlike LookupRepositoryBase.SetAll; returns the
     * input size, or 0 for null.
     */
    public int SetAll(final List<Notification> notifications) {
        try {
            dao.callBatchTasks(new Callable<Void>() {
                public Void call() throws Exception {
                    if (notifications != null) {
                        for (Notification notification : notifications) {
                            dao.create(notification);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        return notifications == null ? 0 : notifications.size();
    }

    public void DeleteAll() {
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Boolean getIsRepositoryEmpty() {
        try {
            return dao.queryBuilder().queryForFirst() == null;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Trace: a notification that started yesterday and ends today at 18:00, plus one with no
     * dates, gives [now, 18:00, now, start of tomorrow]. Already-started notifications add "now"
     * only for the first one, dateless ones add it every time, and the list is not sorted.
     */
    public List<DateTime> getSequentialDateTimeIntervals() {
        List<Notification> notifications = getAllNotificationsActiveOnCurrentDate();
        List<DateTime> dateTimes = new ArrayList<>();

        boolean isFirstDate = true;

        for (Notification notification : notifications) {
            if (notification.getStartDate() != null) {
                if (notification.getStartDate().before(DateTime.now().toDate())) {
                    if (isFirstDate) {
                        dateTimes.add(DateTime.now());
                        isFirstDate = false;
                    }
                } else {
                    dateTimes.add(new DateTime(notification.getStartDate()));
                }
            }
            if (notification.getEndDate() != null) {
                dateTimes.add(new DateTime(notification.getEndDate()));
            }
            if (notification.getStartDate() == null && notification.getEndDate() == null) {
                new DateTime();
                dateTimes.add(DateTime.now());
            }
        }
        if (dateTimes.size() != 0)   // Close the intervals at the start of the next day
        {
            dateTimes.add(new DateTime().withTimeAtStartOfDay().plusDays(1).withTimeAtStartOfDay());
        } else {
            // With nothing active the list still holds the current instant, so the result always
            // has at least one element.
            dateTimes.add(DateTime.now());
        }
        return dateTimes;
    }

    public List<Notification> getAllNotificationsActiveOnCurrentDate() {
        Date now = DateTime.now().toDate();
        List<Notification> notifications = Collections.emptyList();
        try {
            // The four queries cover disjoint cases (start before now with end not yet passed,
            // missing start, missing end, neither date), so a row appears at most once; a start
            // equal to now fails the strict lt and is left out.
            notifications = dao.queryBuilder()
                    .where()
                    .lt("StartDate", now)
                    .and()
                    .ge("EndDate", now)
                    .query();

            notifications.addAll(dao.queryBuilder()
                    .where()
                    .isNull("StartDate")
                    .and()
                    .ge("EndDate", now)
                    .query());

            notifications.addAll(dao.queryBuilder()
                    .where()
                    .isNull("EndDate")
                    .and()
                    .lt("StartDate", now)
                    .query());

            notifications.addAll(dao.queryBuilder()
                    .where()
                    .isNull("StartDate")
                    .and()
                    .isNull("EndDate")
                    .query());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return notifications;
    }

    public List<Notification> getAllNotificationsWithIdsWithinRange(List<Integer> idsWithinRange) {
        List<Notification> notificationList = new ArrayList<>();

        try {
            // Returns the rows whose ID is in the given list, or an empty list on failure.
            notificationList = dao.queryBuilder().where().in("ID", idsWithinRange).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return notificationList;
    }
}
