public class QSortString {

	// Quicksort of index[from] .. index[to - 1] so that keys[index[k]] ascend by compareTo. The keys
	// themselves do not move, and entries from "to" on are not read.
	public void sort(int[] index, String[] keys, int from, int to) {
		// Ranges of zero or one entry are already sorted.
		if (to - from < 2)
			return;
		String pivot = keys[index[(from + to) / 2]];
		int i = from;
		int j = to - 1;
		while (i <= j) {
			// Both scans stop at the pivot, so they stay inside the range. With keys b, c, a and
			// index 0, 1, 2, the index becomes 2, 0, 1. Equal keys may change order, and a null
			// key throws.
			while (keys[index[i]].compareTo(pivot) < 0)
				i++;
			while (keys[index[j]].compareTo(pivot) > 0)
				j--;
			if (i <= j) {
				int temp = index[i];
				index[i] = index[j];
				index[j] = temp;
				i++;
				j--;
			}
		}
		sort(index, keys, from, j + 1);
		sort(index, keys, i, to);
	}
}
