/*
 * A bounded list that keeps the five newest entries in insertion order, with index 0 the oldest.
 */
package com.obtarel.utils;

import java.util.LinkedList;

/**
 * @类 描 述：只保留最近五次操作，超出时丢弃最早的一条
 */
public class OperationStack<E> {
	private static final int MAX_SIZE = 5;
	private LinkedList<E> operations = new LinkedList<E>();

	public void add(E operation) {
		operations.add(operation);
		// A sixth add drops index 0, so adding a to f leaves b to f.
		if (operations.size() > MAX_SIZE) {
			operations.removeFirst();
		}
	}

	public E get(int index) {
		return operations.get(index);
	}

	public int size() {
		return operations.size();
	}
}
