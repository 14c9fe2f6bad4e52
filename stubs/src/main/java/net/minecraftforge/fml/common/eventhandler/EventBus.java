/*
 * Stand-in for Forge's event bus: register(Object) subscribes the target's public @SubscribeEvent methods; post(event)
 * calls each one whose parameter type accepts the event, higher priority first, until a subscriber cancels the event.
 */
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

	private final List<Subscriber> subscribers = new CopyOnWriteArrayList<Subscriber>();

	public synchronized void register(Object target) {
		for (Method method : target.getClass().getMethods()) {
			SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
			Class<?>[] parameters = method.getParameterTypes();
			if (annotation == null || parameters.length != 1 || !Event.class.isAssignableFrom(parameters[0])) continue;
			method.setAccessible(true);
			// Subscribers of one priority keep the order they were registered in.
			int index = 0;
			while (index < this.subscribers.size() && this.subscribers.get(index).priority.compareTo(annotation.priority()) <= 0) index++;
			this.subscribers.add(index, new Subscriber(target, method, annotation.priority()));
		}
	}

	/**
	 * Returns whether the event ended cancelled.
	 */
	public boolean post(Event event) {
		for (Subscriber subscriber : this.subscribers) {
			if (event.isCanceled()) break;
			if (!subscriber.method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				subscriber.method.invoke(subscriber.target, event);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) throw (RuntimeException) cause;
				if (cause instanceof Error) throw (Error) cause;
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return event.isCanceled();
	}

	private static final class Subscriber {

		final Object target;
		final Method method;
		final EventPriority priority;

		Subscriber(Object target, Method method, EventPriority priority) {
			this.target = target;
			this.method = method;
			this.priority = priority;
		}
	}
}
