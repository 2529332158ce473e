/*
 * Keeps cached ad items sorted by AdPriorityComparator, with each item storing its own position
 * through setQueueIndex. addAd inserts under the lock, renumbers the entries that shift, then
 * passes prices between neighbours' bidding notifiers; getAds returns a copy taken under the same
 * lock.
 */
package com.torvolia.core.common.queue;

import com.torvolia.core.common.entity.AdCacheItem;
import com.torvolia.core.common.entity.BiddingNotifier;
import com.torvolia.core.common.util.AdPriceUtils;
import com.torvolia.core.common.util.AdPriorityComparator;

import java.util.ArrayList;
import java.util.List;

public final class AdQueue {

	private List<AdCacheItem> ads = new ArrayList<>();

	public AdQueue(List<AdCacheItem> initialAds) {
		if (initialAds != null) {
			ads.addAll(initialAds);
		}

	}

	/**
	 * Callers get a separate list, so iterating or changing it does not touch the queue.
	 */
	public final synchronized List<AdCacheItem> getAds() {
		List<AdCacheItem> copy = new ArrayList<>();
		copy.addAll(ads);
		return copy;
	}

	// Inserts the item in sorted order and keeps every item's stored index in sync with its position.
	protected final synchronized void addAd(AdCacheItem item) {
		if (ads == null) {
			return;
		}

		if (ads.size() == 0) {
			item.setQueueIndex(0);
			ads.add(item);
			notifyInserted(item, 0, null);
			return;
		}

		// Ties do not satisfy < 0, so a new item lands after its equals; with results 1, 0, -1
		// against entries 0 to 2, it goes in at index 2.
		for (int index = 0; index < ads.size(); index++) {
			AdCacheItem current = ads.get(index);
			if (AdPriorityComparator.compare(item, current) < 0) {
				item.setQueueIndex(index);
				ads.add(index, item);
				notifyInserted(item, index, current);
				// The pre-increment skips the new item; every later entry moved up one place, so
				// its stored index must be rewritten.
				reindexFrom(++index, ads);
				return;
			}
		}

		item.setQueueIndex(ads.size());
		ads.add(item);
		notifyInserted(item, ads.size() - 1, null);
	}

	private static void reindexFrom(int start, List<AdCacheItem> list) {
		if (list == null) {
			return;
		}

		if (start < list.size()) {
			while (start < list.size()) {
				AdCacheItem entry = list.get(start);
				if (entry != null) {
					entry.setQueueIndex(start);
				}
				start++;
			}
		}
	}

	private void notifyInserted(AdCacheItem item, int index, AdCacheItem next) {
		if (item.isBiddingNotifyEnabled()) {
			BiddingNotifier notifier = item.getBiddingNotifier();
			if (notifier != null) {
				// The new item's notifier gets the price of the entry now after it, or its own
				// price when it went last.
				if (next != null) {
					notifier.notifyCompetitor(next, AdPriceUtils.getPrice(next));
				} else {
					notifier.notifyCompetitor(item, priceOf(item));
				}
			}
		}

		// The entry just before the new item is told the newcomer's price, since the newcomer is
		// now its next competitor.
		if (index > 0) {
			AdCacheItem previous = ads.get(index - 1);
			if (previous.isBiddingNotifyEnabled()) {
				BiddingNotifier previousNotifier = previous.getBiddingNotifier();
				if (previousNotifier != null) {
					previousNotifier.notifyCompetitor(item, AdPriceUtils.getPrice(item));
				}
			}
		}

	}

	private static double priceOf(AdCacheItem item) {
		// Price type 2 reports 0.0 instead of the looked-up price.
		return item.getPriceType() == 2 ? 0.0D : AdPriceUtils.getPrice(item);
	}
}
