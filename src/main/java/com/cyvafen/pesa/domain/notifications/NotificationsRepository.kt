/*
 * Storage contract for one concrete notification type, with lookups by id, category and type,
 * read-status tracking and removal.
 */
package com.cyvafen.pesa.domain.notifications

interface NotificationsRepository<T : Notification<out T>> {

    fun saveNotification(notification: T): NotificationSaveResult

    fun getAllNotifications(): Collection<T>

    /**
     * Returns a Collection rather than one item, so callers must handle zero or several matches.
     */
    fun getNotificationById(notificationId: String): Collection<T>

    /**
     * The counts are nullable, so callers must handle a null result.
     */
    val allNotificationsCount: Int?

    fun removeAllNotification()

    fun remove(notificationToRemove: T)

    fun getNotificationByCategory(category: String): Collection<T>
    fun getNotificationByType(type: String): Collection<T>
    fun getNotificationByType(type: String, count: Int): Collection<T>

    fun getNotificationsReadCount(): Int?

    fun updateReadStatus(notificationId: String, readStatus: Int)
    fun checkIfNotificationRead(name: String): Boolean?
}
