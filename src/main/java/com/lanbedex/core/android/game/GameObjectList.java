package com.lanbedex.core.android.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Game对象集合，并且继承Iterator接口，可以被遍历。泛型T是集合内放置的子类型，要求是继承自GameObject的子类。<br>
 * 集合内的子项会被设置为以通用父GameObject为父。<br>
 * 添加或者删除子项时会调用相应的回调方法。<br>
 * 
 * @param <T> 集合内放置的子类型。
 */
public class GameObjectList<T extends GameObject> implements Iterator<T>, Iterable<T> {

	/** OnChangedListener事件。 */
	public static interface OnChangedListener {
		/**
		 * 集合改变。
		 * 
		 * @param sender 发送对象。
		 * @param newSize 现在集合大小。
		 */
		void OnChangedEvent(Object sender, int newSize);
	}

	/** OnAddItemListener事件。 */
	public static interface OnAddItemListener<T> {
		/**
		 * 添加子项。
		 * 
		 * @param sender 发送对象。
		 * @param newItem 新添加的子项。
		 */
		void OnAddItemEvent(Object sender, T newItem);
	}

	/** OnRemoveItemListener事件。 */
	public static interface OnRemoveItemListener<T> {
		/**
		 * 移除子项。
		 * 
		 * @param sender 发送对象。
		 * @param oldItem 被移除的旧子项。
		 */
		void OnRemoveItemEvent(Object sender, T oldItem);
	}

	private static final long serialVersionUID = -5847464784170298290L;

	/** 用于遍历GameObject。 */
	ArrayList<T> _MIRROR;

	/** 集合上级父。 */
	private GameObject _CommonParent = null;

	/** OnChangedListener事件列表。 */
	private ArrayList<OnChangedListener> _ChangedListenerList = null;

	/** OnAddItemListener事件列表。 */
	private ArrayList<OnAddItemListener<T>> _AddItemListenerList = null;

	/** OnRemoveItemListener事件列表。 */
	private ArrayList<OnRemoveItemListener<T>> _RemoveItemListenerList = null;

	/** 子项列表。 */
	ArrayList<T> _List = new ArrayList<T>();

	/** 作为Iterator遍历时下一个子项的位置。 */
	private int _IteratorIndex = 0;

	/**
	 * 通用父GameObject的构造器。
	 * 
	 * @param parent 通用父GameObject。
	 */
	public GameObjectList(GameObject parent) {
		super();
		// Items already in the list keep their parent. Only items added after this receive the
		// common parent.
		setCommonParent(parent);
	}

	/**
	 * 通用父GameObject。
	 * 
	 * @return 通用父GameObject。
	 */
	public GameObject getCommonParent() {
		return _CommonParent;
	}

	/**
	 * 通用父GameObject。
	 * 
	 * @param value 通用父GameObject。
	 */
	public void setCommonParent(GameObject value) {
		// Changing the common parent later does not re-parent items already in the list.
		_CommonParent = value;
	}

	/** 设置通用父GameObject为默认值。 */
	public void setCommonParentToDefault() {
		setCommonParent(null);
	}

	/** 添加一个子项到集合。 */
	public void add(int index, T element) {
		// The add listener fires before the parent is set and before insertion, so it still sees
		// the old list and old size.
		onAddItem(element);

		try {
			// A GameException is only printed, and the element is added anyway.
			element.setParent(getCommonParent());
		} catch (GameException e) {
			e.printStackTrace();
		}

		_List.add(index, element);// 加入列表

		// Listeners receive the size after insertion. Example: adding to an empty list reports 1.
		onChanged(_List.size());// 回调方法
	}

	/** 添加一个子项到集合。 */
	public boolean add(T element) {
		onAddItem(element);

		try {
			element.setParent(getCommonParent());
		} catch (GameException e) {
			e.printStackTrace();
		}

		boolean b = _List.add(element);// 加入列表

		onChanged(_List.size());// 回调方法

		return b;
	}

	/** 批量添加元素。 */
	public boolean addAll(Collection<? extends T> c) {
		// Every item gets its add event and parent before the bulk insert. onChanged fires once
		// even for an empty collection.
		for (T f : c) {
			onAddItem(f);
			try {
				f.setParent(getCommonParent());
			} catch (GameException e) {
				e.printStackTrace();
			}
		}

		// 加入列表
		boolean b = _List.addAll(c);

		// 回调方法
		onChanged(_List.size());

		return b;
	}

	/** 批量添加元素。 */
	public boolean addAll(int index, Collection<? extends T> c) {
		for (T f : c) {
			onAddItem(f);
			try {
				f.setParent(getCommonParent());
			} catch (GameException e) {
				e.printStackTrace();
			}
		}

		boolean b = _List.addAll(index, c);// 加入列表

		onChanged(_List.size());// 回调方法

		return b;
	}

	/** 获取一个子项。 */
	public T get(int index) {
		return _List.get(index);
	}

	/** 移除一个子项。 */
	public T remove(int index) {
		// The remove listener sees the item still in the list, before its parent is cleared.
		onRemoveItem(get(index));

		try {
			get(index).setParentToDefault();
		} catch (GameException e) {
			e.printStackTrace();
		}

		T r = _List.remove(index);
		onChanged(_List.size());// 回调方法

		return r;
	}

	/** 移除一个子项。 */
	public boolean remove(T o) {
		// An item that is not in this list keeps its parent and fires no event.
		if (!_List.contains(o))
			return false;
		onRemoveItem(o);

		try {
			o.setParentToDefault();
		} catch (GameException e) {
			e.printStackTrace();
		}

		boolean b = _List.remove(o);

		onChanged(_List.size());// 回调方法

		return b;
	}

	/** 移除一个子项，并且添加另外一个子项。 */
	public T set(int index, T element) {
		// The old item's remove event fires before the new item's add event. onChanged then
		// reports an unchanged size.
		onRemoveItem(get(index));
		onAddItem(element);

		// Both parent changes share one try, so if clearing the old item's parent throws, the new
		// element keeps its previous parent.
		try {
			get(index).setParentToDefault();
			element.setParent(getCommonParent());
		} catch (GameException e) {
			e.printStackTrace();
		}

		T r = _List.set(index, element);
		onChanged(_List.size());// 回调方法

		return r;
	}

	/** 批量移除元素。 */
	public boolean removeAll(Collection<T> c) {
		Iterator<T> i = c.iterator();
		while (i.hasNext()) {
			T f = i.next();
			if (!_List.contains(f))
				continue;
			onRemoveItem(f);

			try {
				f.setParentToDefault();
			} catch (GameException e) {
				e.printStackTrace();
			}
		}

		boolean b = _List.removeAll(c);// 移出列表

		onChanged(_List.size());// 回调方法

		return b;
	}

	/** 只保留c集合中的元素，其余元素都被删除。 */
	public boolean retainAll(Collection<T> c) {
		// Walks the live list to fire removal events and clear parents for items not in c, then
		// delegates the actual removal.
		Iterator<T> i = _List.iterator();
		while (i.hasNext()) {
			T f = i.next();
			if (!c.contains(f)) {
				onRemoveItem(f);

				try {
					f.setParentToDefault();
				} catch (GameException e) {
					e.printStackTrace();
				}
			}
		}

		boolean b = _List.retainAll(c);// 移出列表

		onChanged(_List.size());// 回调方法

		return b;
	}

	/**
	 * 添加OnChangedListener事件。
	 * 
	 * @param listener 本次添加的OnChangedListener事件。
	 * @return 是否添加成功。
	 */
	public boolean addOnChangedListener(OnChangedListener listener) {
		if (_ChangedListenerList == null)
			_ChangedListenerList = new ArrayList<GameObjectList.OnChangedListener>();
		else if (_ChangedListenerList.contains(listener))
			return false;

		_ChangedListenerList.add(listener);
		return true;
	}

	/**
	 * 移除OnChangedListener事件。
	 * 
	 * @param listener 要移除的OnChangedListener事件。
	 * @return 是否移除成功。
	 */
	public boolean removeOnChangedListener(OnChangedListener listener) {
		if (_ChangedListenerList != null && _ChangedListenerList.contains(listener)) {
			_ChangedListenerList.remove(listener);
			return true;
		}
		return false;
	}

	/** 清除全部OnChangedListener事件。 */
	public void clearOnChangedListeners() {
		if (_ChangedListenerList != null)
			_ChangedListenerList.clear();
	}

	/**
	 * 添加或者移除子项后改变。
	 * 
	 * @param newSize 现在集合大小。
	 */
	protected void onChanged(int newSize) {
		// Fires after every mutating call, even when nothing changed, for example removing an
		// absent item.
		if (_ChangedListenerList != null) {
			// 有OnChangedEvent
			for (OnChangedListener listener : _ChangedListenerList) {
				listener.OnChangedEvent(this, newSize);// 调用OnChangedEvent事件
			}
		}
	}

	/**
	 * 添加OnAddItemListener事件。
	 * 
	 * @param listener 本次添加的OnAddItemListener事件。
	 * @return 是否添加成功。
	 */
	public boolean addOnAddItemListener(OnAddItemListener<T> listener) {
		if (_AddItemListenerList == null)
			_AddItemListenerList = new ArrayList<OnAddItemListener<T>>();
		else if (_AddItemListenerList.contains(listener))
			return false;

		_AddItemListenerList.add(listener);
		return true;
	}

	/**
	 * 移除OnAddItemListener事件。
	 * 
	 * @param listener 要移除的OnAddItemListener事件。
	 * @return 是否移除成功。
	 */
	public boolean removeOnAddItemListener(OnAddItemListener<T> listener) {
		if (_AddItemListenerList != null && _AddItemListenerList.contains(listener)) {
			_AddItemListenerList.remove(listener);
			return true;
		}
		return false;
	}

	/** 清除全部OnAddItemListener事件。 */
	public void clearOnAddItemListeners() {
		if (_AddItemListenerList != null)
			_AddItemListenerList.clear();
	}

	/**
	 * 添加子项。
	 * 
	 * @param newItem 添加的子项。
	 */
	protected void onAddItem(T newItem) {
		if (_AddItemListenerList != null) {
			// 有OnAddItemEvent
			for (OnAddItemListener<T> listener : _AddItemListenerList) {
				listener.OnAddItemEvent(this, newItem);// 调用OnAddItemEvent事件
			}
		}
	}

	/**
	 * 添加OnRemoveItemListener事件。
	 * 
	 * @param listener 本次添加的OnRemoveItemListener事件。
	 * @return 是否添加成功。
	 */
	public boolean addOnRemoveItemListener(OnRemoveItemListener<T> listener) {
		if (_RemoveItemListenerList == null)
			_RemoveItemListenerList = new ArrayList<OnRemoveItemListener<T>>();
		else if (_RemoveItemListenerList.contains(listener))
			return false;

		_RemoveItemListenerList.add(listener);
		return true;
	}

	/**
	 * 移除OnRemoveItemListener事件。
	 * 
	 * @param listener 要移除的OnRemoveItemListener事件。
	 * @return 是否移除成功。
	 */
	public boolean removeOnRemoveItemListener(OnRemoveItemListener<T> listener) {
		if (_RemoveItemListenerList != null && _RemoveItemListenerList.contains(listener)) {
			_RemoveItemListenerList.remove(listener);
			return true;
		}
		return false;
	}

	/** 清除全部OnRemoveItemListener事件。 */
	public void clearOnRemoveItemListeners() {
		if (_RemoveItemListenerList != null)
			_RemoveItemListenerList.clear();
	}

	/**
	 * 移除子项。
	 * 
	 * @param oldItem 被移除的子项。
	 */
	protected void onRemoveItem(T oldItem) {
		if (_RemoveItemListenerList != null) {
			// 有OnRemoveItemEvent
			for (OnRemoveItemListener<T> listener : _RemoveItemListenerList) {
				listener.OnRemoveItemEvent(this, oldItem);// 调用OnRemoveItemEvent事件
			}
		}
	}

	@Override
	public boolean hasNext() {
		// The list walks itself with one cursor, which starts again at 0 once the end is reached.
		if (_IteratorIndex < _List.size())
			return true;
		_IteratorIndex = 0;
		return false;
	}

	@Override
	public T next() {
		return _List.get(_IteratorIndex++);
	}

	@Override
	public void remove() {
		// Removes the item that next() returned last, with its remove event and parent reset.
		remove(_IteratorIndex - 1);
		_IteratorIndex--;
	}

	@Override
	public Iterator<T> iterator() {
		// 遍历列表的副本，遍历过程中可以修改集合
		_MIRROR = (ArrayList<T>) _List.clone();
		// Iterates over a fresh copy, so a for-each loop may add or remove items. The loop does
		// not see those changes, and each call replaces _MIRROR.
		return _MIRROR.iterator();
	}

	/**
	 * 通过比较器对列表中的子项排序。
	 * 
	 * @param c 按照某种比较标准比较两个对象的比较器。
	 */
	public void sort(Comparator<T> c) {
		// Sorting fires no change, add or remove events and leaves parents untouched.
		Collections.sort(_List, c);
	}

	/**
	 * 获取子项数量。
	 * 
	 * @return 子项数量。
	 */
	public int size() {
		return _List.size();
	}
}
