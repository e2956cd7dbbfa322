// Stand-in for the Bukkit API: a world keeps the type set on each position; AIR elsewhere.
package org.bukkit;

import java.util.*;

public class World extends HashMap<List<Integer>, Material> {
}
