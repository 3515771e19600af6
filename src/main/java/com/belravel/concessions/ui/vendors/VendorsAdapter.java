/*
 * Backs a vendor list in a RecyclerView whose rows are either vendors or inline ads, held together
 * in one mixed item list. setVendorList replaces the items with vendors, and setInlineAds then
 * splices ads in front of the vendor positions the ad page chooses. animateItems morphs the
 * current list into a new one with per-item change notifications. The class of each item decides
 * its row type, which picks the layout and holder. Ad rows report to the ad page when they enter
 * and leave the window, and a set of positions keeps a position from being reported twice until it
 * detaches or the set is reset.
 */
package com.belravel.concessions.ui.vendors;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.R;
import com.belravel.concessions.ads.AdsManager;
import com.belravel.concessions.ads.model.InlineAd;
import com.belravel.concessions.ads.model.InlineAds;
import com.belravel.concessions.ads.view.InlineAdView;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.data.model.Vendor;
import com.belravel.concessions.core.util.UniversalPicasso;
import com.belravel.concessions.ui.common.OnItemClickListener;
import com.belravel.concessions.util.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class VendorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Distinct row type codes returned by getItemViewType and switched on when creating and
	 * binding holders.
	 */
	private static final int VENDOR_VIEW_TYPE = 17391;
    private static final int INLINE_AD_VIEW_TYPE = 1912;

	/**
	 * Vendor and InlineAd objects interleaved in display order, indexed by adapter position.
	 */
	private List<Object> mItems = new ArrayList<>();
	private OnItemClickListener<Vendor> mOnItemClickListener;
	private OnVendorImageClickListener mOnVendorImageClickListener;
	/**
	 * Adapter positions of ad rows already reported as attached.
	 */
	private Set<Integer> mVisibleInlineAds = new HashSet<>();
	/**
	 * Set by setInlineAds; ad holder callbacks dereference both, so setInlineAds must have run
	 * before any ad row is bound or attached.
	 */
	private AdsManager.AdPage mAdPage;
	private Page mPage;
	private Context mContext;

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// Captured here for the image loader used when binding vendor rows.
		mContext = recyclerView.getContext();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View itemLayout;
		switch (viewType) {
			case VENDOR_VIEW_TYPE:
				itemLayout = LayoutInflater.from(viewGroup.getContext())
						.inflate(R.layout.com_belravel_concessions_ui_item_vendor, viewGroup, false);

				return new VendorViewHolder(itemLayout);
            case INLINE_AD_VIEW_TYPE:
                itemLayout = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.com_belravel_concessions_ui_item_inline_ad,
                                viewGroup, false);

                return new InlineAdViewHolder(itemLayout);
			default:
				return null;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The type is re-derived from the item, so the cast below matches the holder created for
		// that same type.
		int viewType = getItemViewType(position);
		switch (viewType) {
			case VENDOR_VIEW_TYPE:
				VendorViewHolder vendorHolder = (VendorViewHolder) holder;
				vendorHolder.bind((Vendor) mItems.get(position));
				break;
            case INLINE_AD_VIEW_TYPE:
                InlineAdViewHolder inlineAdViewHolder = (InlineAdViewHolder) holder;
                inlineAdViewHolder.bind((InlineAd) mItems.get(position));
                break;
		}
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		Object item = mItems.get(position);

		if (item instanceof Vendor) {
			return VENDOR_VIEW_TYPE;
		} else if (item instanceof InlineAd) {
			return INLINE_AD_VIEW_TYPE;
		}

		return 0;
	}

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof InlineAdViewHolder
                && !mVisibleInlineAds.contains(holder.getAdapterPosition())) { // Report each ad position only once until reset
            // The holder's root view is cast to InlineAdView, so the ad row layout's root must be
            // that view.
            mAdPage.inlineAdViewAttachedToWindow(
                    (InlineAdView) ((InlineAdViewHolder) holder).itemView, mPage
            );

            mVisibleInlineAds.add(holder.getAdapterPosition());
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder instanceof InlineAdViewHolder) {
            mAdPage.inlineAdViewDetachedFromWindow((InlineAdView) ((InlineAdViewHolder) holder).itemView);

            // Freeing the position lets the ad be reported again when it scrolls back into view.
            // The position it was laid out at is freed, as its adapter position may be gone.
            mVisibleInlineAds.remove(holder.getLayoutPosition());
        }
    }

    /**
     * Lets every ad row be reported again on its next attach.
     */
    void resetVisibleInlineAds() {
        mVisibleInlineAds.clear();
    }

	/**
	 * Replaces all items, dropping any ads spliced in earlier; a null list leaves the adapter
	 * empty. setInlineAds has to run again to bring ads back.
	 */
	void setVendorList(List<Vendor> vendors) {
        mItems = new ArrayList<>();

		if (vendors != null && mItems.isEmpty()) {
			mItems.addAll(vendors);
		}
		notifyDataSetChanged();
	}

	/**
	 * Inserts each ad the ad page returns for index i directly before the item at i. Example:
	 * three vendors with an ad only at index 1 give [V0, Ad, V1, V2]. The index is a position in
	 * the current list, including any ads already there. With no ads list, the items stay as they
	 * are, but the ad page and page are still stored.
	 */
	void setInlineAds(InlineAds inlineAds, AdsManager.AdPage adPage, Page page) {
		mAdPage = adPage;
		mPage = page;

		if (inlineAds != null && inlineAds.getAds() != null) {
		    List<Object> allItemsWithAds = new ArrayList<>();

			for (int i = 0; i < mItems.size(); i++) {
				InlineAd inlineAd = adPage.getInlineAd(i);

				if (inlineAd != null) {
					allItemsWithAds.add(inlineAd);
				}
				allItemsWithAds.add(mItems.get(i));
			}

            mItems = allItemsWithAds;
			notifyDataSetChanged();
		}
	}

	void setOnItemClickListener(OnItemClickListener<Vendor> listener) {
		mOnItemClickListener = listener;
	}

	void setOnVendorImageClickListener(OnVendorImageClickListener listener) {
		mOnVendorImageClickListener = listener;
	}

    /**
     * Edits the current list in place toward newItems in three passes, notifying each change so
     * RecyclerView animates it; items are matched by equals. Example, [A,B,C] to [C,A,D]: the
     * removal pass drops B giving [A,C], the addition pass inserts D at 2 giving [A,C,D], and the
     * move pass shifts A from 0 to 1, ending at [C,A,D].
     */
    void animateItems(List<Object> newItems) {
        applyAndAnimateRemovals(newItems);
        applyAndAnimateAdditions(newItems);
        applyAndAnimateMovedItems(newItems);
    }

    private void applyAndAnimateRemovals(List<Object> newItems) {
        // Walks backward so each removal does not shift the indices still to be visited.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            final Object item = mItems.get(i);
            if (!newItems.contains(item)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<Object> newItems) {
        // Runs after removals and inserts each missing item at its index in newItems, in ascending
        // order so earlier inserts are in place first.
        for (int i = 0, count = newItems.size(); i < count; i++) {
            final Object item = newItems.get(i);
            if (!mItems.contains(item)) {
                addItem(i, item);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<Object> newItems) {
        // Working back from the end places items at their final index; indexOf finds the first
        // equal item, so duplicates match their first occurrence.
        for (int toPosition = newItems.size() - 1; toPosition >= 0; toPosition--) {
            final Object item = newItems.get(toPosition);
            final int fromPosition = mItems.indexOf(item);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    private Object removeItem(int position) {
        final Object model = mItems.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    private void addItem(int position, Object model) {
        mItems.add(position, model);
        notifyItemInserted(position);
    }

    private void moveItem(int fromPosition, int toPosition) {
        // Remove then insert at toPosition, so the list matches the single move notification.
        final Object model = mItems.remove(fromPosition);
        mItems.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    interface OnVendorImageClickListener {

		void onVendorImageClick(Vendor vendor);
	}

    class InlineAdViewHolder extends RecyclerView.ViewHolder {

        private InlineAdView mInlineAdView;

        InlineAdViewHolder(@NonNull View itemView) {
            super(itemView);
            mInlineAdView = itemView.findViewById(R.id.inline_ad_view);
        }

        void bind(InlineAd inlineAd) {
            // The position is read at bind time and handed to the ad page with the page.
            mAdPage.renderInlineAd(mInlineAdView, inlineAd, mPage, getAdapterPosition());
        }

    }

    class VendorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private ImageView mImageView;
		private TextView mNameTextView;
		private TextView mDescriptionTextView;
		private TextView mLocationTextView;

		/**
		 * The whole row is the click target via onClick below; the image gets its own listener in
		 * bind.
		 */
		VendorViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			mNameTextView = itemView.findViewById(R.id.vendor_name);
			mImageView = itemView.findViewById(R.id.image);
			mDescriptionTextView = itemView.findViewById(R.id.vendor_category);
			mLocationTextView = itemView.findViewById(R.id.vendor_location);
		}

		void bind(Vendor vendor) {
			// TextUtils.isEmpty treats null as empty, so a missing URL hides the image instead of
			// loading it.
			if (!TextUtils.isEmpty(vendor.getImageURL())) {
				mImageView.setVisibility(View.VISIBLE);
				UniversalPicasso.getInstance().loadURLIntoImageViewWithTransformation(
                        mContext,
						vendor.getImageURL(),
						new RoundedCornersTransform(),
						mImageView
				);
			} else {
				mImageView.setVisibility(View.GONE);
			}

			mNameTextView.setText(vendor.getName());
			mDescriptionTextView.setText(vendor.getDescription());
			mLocationTextView.setText(vendor.getLocation());

			// A fresh listener on each bind captures the vendor now shown, so a recycled row never
			// reports its previous vendor. The image listener field is read at tap time.
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnVendorImageClickListener != null) {
						mOnVendorImageClickListener.onVendorImageClick(vendor);
					}
				}
			});
		}

		@Override
		public void onClick(View v) {
			if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
				// The vendor is looked up by the current adapter position, not by the one captured
				// at bind time. A row leaving the list has no position, and a tap on it is ignored.
				Vendor vendor = (Vendor) mItems.get(getAdapterPosition());
				mOnItemClickListener.onItemClick(vendor);
			}
		}
	}
}
