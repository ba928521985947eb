/*
 * Feeds a RecyclerView from a list of items. The subclass supplies the row layout and fills each
 * holder; the adapter handles item count, view types, holder creation and clicks. For a row,
 * onCreateViewHolder inflates the layout, wraps the view as an element, builds the holder by
 * reflection, binds the holder's fields through $.binder and attaches a click listener.
 * onBindViewHolder then turns the adapter position into a data index before calling onBind.
 */
package m.query.main.optimize;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Rows are inflated from onLayout(); the holder (type argument VH, with an (MQElement)
 * constructor) gets its @MQBindElement fields bound from the row view. An optional header element
 * takes position 0, so data positions are adapter positions minus one.
 */
public abstract class MQRecyclerViewAdapter<VH extends MQRecyclerViewAdapter.MQRecyclerViewHolder, T> extends RecyclerView.Adapter<VH> {

    /**
     * The header's view type; normal rows use 0, so the two never collide.
     */
    static final int TYPE_HEADER = Integer.MIN_VALUE;

    protected MQManager $;

    /**
     * Never null, because setDataSource replaces null with an empty list. The given list is kept
     * as it is, not copied.
     */
    List<T> dataSource = new ArrayList<>();
    OnItemClickListener<T> onItemClickListener;
    MQElement headerElement;
    /**
     * Found on the first createHolder call and reused for every later holder of this adapter.
     */
    Constructor<?> holderConstructor;

    public MQRecyclerViewAdapter(MQManager $) {
        this.$ = $;
    }

    public abstract int onLayout();

    public abstract void onBind(VH holder, int position, T data);

    public void setDataSource(List<T> dataSource) {
        this.dataSource = dataSource != null ? dataSource : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getDataSource() {
        return dataSource;
    }

    /**
     * Takes a data index, not an adapter position; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public T getData(int position) {
        return dataSource.get(position);
    }

    public int getDataSize() {
        return dataSource.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Passing null removes the header. Either way every row is refreshed, because positions shift
     * by one.
     */
    public void setHeaderElement(MQElement headerElement) {
        this.headerElement = headerElement;
        notifyDataSetChanged();
    }

    int headerCount() {
        return headerElement != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getDataSize() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is TYPE_HEADER and every later position is 0; without one,
        // every position is 0.
        return position < headerCount() ? TYPE_HEADER : 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View header = headerElement.toView();
            // A View can have only one parent, so the header is first taken out of any earlier
            // parent before RecyclerView adds it again. The header holder gets no binding and no
            // click listener.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return createHolder(headerElement);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(onLayout(), parent, false);
        // The holder is created before binding so that $.binder fills the fields of this very
        // object.
        final VH holder = createHolder($.element(view));
        $.binder(view, holder);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so recycled or moved rows report where they
                // are now. For example, adapter position 3 with a header is data index 2. The
                // range check drops NO_POSITION (-1) and the header itself.
                int position = holder.getAdapterPosition() - headerCount();
                if (onItemClickListener != null && position >= 0 && position < getDataSize()) {
                    onItemClickListener.onItemClick(position, getData(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) != TYPE_HEADER) {
            // For example, with a header, adapter position 1 is data index 0.
            int dataPosition = position - headerCount();
            onBind(holder, dataPosition, getData(dataPosition));
        }
    }

    VH createHolder(MQElement element) {
        try {
            // Walks up from the runtime class to the class whose generic superclass is
            // MQRecyclerViewAdapter, then reads its first type argument, VH. A parameterized VH is
            // reduced to its raw class. If the subclass leaves VH as a type variable, the cast
            // fails and surfaces as a RuntimeException.
            if (holderConstructor == null) {
                Class<?> cls = getClass();
                while (!(cls.getGenericSuperclass() instanceof ParameterizedType)
                        || ((ParameterizedType) cls.getGenericSuperclass()).getRawType() != MQRecyclerViewAdapter.class) {
                    cls = cls.getSuperclass();
                }
                Type type = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
                Class<?> holderClass = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
                holderConstructor = holderClass.getDeclaredConstructor(MQElement.class);
                // Lets a non-public (MQElement) constructor be called as well.
                holderConstructor.setAccessible(true);
            }
            return (VH) holderConstructor.newInstance(element);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    /**
     * The holder's item view is the view wrapped by the element.
     */
    public static class MQRecyclerViewHolder extends RecyclerView.ViewHolder {
        public MQRecyclerViewHolder(MQElement root) {
            super(root.toView());
        }
    }
}
