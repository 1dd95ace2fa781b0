package com.zallabex.springboard.util;

import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A sum/union of two types
 **/
public final class Union<FirstType, SecondType> {
	private final FirstType _first;
	private final SecondType _second;

	/**
	 * FirstType value != null, SecondType value == null
	 * or
	 * FirstType value == null, SecondType value != null
	 * 
	 * @throws BugError if there is no value or the union is ambiguous
	 **/
	public Union(final FirstType first, final SecondType second) {
		// Exactly one side must be non-null; both null or both set throw, so null checks alone
		// decide isFirst and isSecond.
		if ((first == null) == (second == null)) {
			throw new BugError("Invalid Union value");
		}
		_first = first;
		_second = second;
	}

	public boolean isFirst() {
		return _first != null; // should not be ambiguous with isSecond()
	}

	public boolean isSecond() {
		return _second != null; // should not be ambiguous with isFirst()
	}

	public Optional<FirstType> ifFirst() {
		return Optional.ofNullable(_first);
	}

	public Optional<SecondType> ifSecond() {
		return Optional.ofNullable(_second);
	}

	/**
	 * @throws NoSuchElementException
	 **/
	public FirstType getFirst() {
		if (_first == null) {
			throw new NoSuchElementException();
		}
		else {
			return _first;
		}
	}
	
	/**
	 * @throws NoSuchElementException
	 **/
	public SecondType getSecond() {
		if (_second == null) {
			throw new NoSuchElementException();
		}
		else {
			return _second;
		}
	}
	
	public void visit(final Consumer<FirstType> firstConsumer, final Consumer<SecondType> secondConsumer) {
		// Exactly one consumer runs, since the constructor guarantees a single non-null side.
		if (_first != null) {
			firstConsumer.accept(_first);
		}
		if (_second != null) {
			secondConsumer.accept(_second);
		}
	}

	/**
	 * Execute a function and return the result.
	 **/
	public <R> R map(Function<FirstType, R> firstFn, Function<SecondType, R> secondFn) {
		// The second branch needs no null check because the constructor rejects a union with
		// neither value.
		if (_first != null) {
			return  firstFn.apply(_first);
		}
		else {
			return secondFn.apply(_second);
		}
	}
	
	@Override
	public boolean equals(final Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		// Equality compares both sides, so a first-side value never equals a second-side value
		// holding an equal object.
		if (o.getClass() != this.getClass()) {
			return false;
		}
		final Union<?,?> other = (Union<?,?>)o;
		return Objects.equals(_first, other._first) && Objects.equals(_second, other._second);
	}

	@Override
	public int hashCode() {
		// Hashes both sides, including the null one, to stay consistent with equals.
		return Objects.hash(_first, _second);
	}

	@Override
	public String toString() {
		return map(first -> first.toString(), second -> second.toString());
	}
}
