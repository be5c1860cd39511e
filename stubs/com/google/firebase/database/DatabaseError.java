// Stand-in for the realtime database's error; the in-memory tree never fails.
package com.google.firebase.database;

/**
 * Empty here; Firebase's error gives a code and message.
 */
public class DatabaseError {
}
