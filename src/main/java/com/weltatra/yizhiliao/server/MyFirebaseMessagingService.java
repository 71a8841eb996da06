/*
 * A FirebaseMessagingService with no overrides, so the library's default handling applies.
 */
package com.weltatra.yizhiliao.server;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
}
