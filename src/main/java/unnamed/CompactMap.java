package unnamed;

import android.support.v4.util.SimpleArrayMap;

public class CompactMap<K, V> extends SimpleArrayMap<K, V> {
}
