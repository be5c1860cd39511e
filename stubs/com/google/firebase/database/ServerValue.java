// Stand-in for the realtime database's server values: FirebaseDatabase stores TIMESTAMP as the
// time of the write.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
