/*
 * Connects a Node search to a subscriber under request-based flow control, giving each subscriber
 * a SourceSubscription that starts at position 0 of the source node. A request of Long.MAX_VALUE
 * runs the rest of the search in one go: straight through Node.search if nothing has run yet, or
 * through Backpressure.search from the saved state if a bounded pass has begun. Bounded requests
 * add to an AtomicLong counter, and only the caller that lifts it from zero runs the drain loop,
 * so other callers just add to the count that loop consumes. RuntimeExceptions thrown while
 * emitting are passed to subscriber.a.
 */
package unnamed;

import com.tencent.tencentmap.mapsdk.maps.engine.d;
import com.tencent.tencentmap.mapsdk.maps.engine.if_;
import com.tencent.tencentmap.mapsdk.maps.engine.ih;
import com.tencent.tencentmap.mapsdk.maps.engine.ii;
import com.tencent.tencentmap.mapsdk.maps.engine.ip;
import com.tencent.tencentmap.mapsdk.maps.engine.q;
import com.tencent.tencentmap.mapsdk.maps.engine.w;

import java.util.concurrent.atomic.AtomicLong;

public final class SourceProducer<T, S extends q> implements if_.a<d<T, S>> {

    private final Node<T, S> source;

    private final ip<? super q, Boolean> predicate;

    public SourceProducer(Node<T, S> source, ip<? super q, Boolean> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    /**
     * Each subscriber gets a fresh subscription with its own counter and position; only source and
     * predicate are shared.
     */
    @Override
    public void a(ii<? super d<T, S>> subscriber) {
        subscriber.a(new SourceSubscription<T, S>(this.source, this.predicate, subscriber));
    }


    static class SourceSubscription<T, S extends q> implements ih {
        private final Node<T, S> source;
        private final ip<? super q, Boolean> predicate;
        private final ii<? super d<T, S>> subscriber;

        /**
         * Outstanding request count; once it holds Long.MAX_VALUE, later requests are ignored.
         */
        private final AtomicLong requested;
        /**
         * Position a bounded search resumes from; the drain loop ends as soon as state.b() returns
         * true.
         */
        private volatile w<NodePosition<T, S>> state;
        /**
         * Set by the first bounded pass so emitAll resumes from state instead of searching the
         * source from the start.
         */
        private volatile boolean started;

        SourceSubscription(Node<T, S> source, ip<? super q, Boolean> predicate, ii<? super d<T, S>> subscriber) {
            super();
            this.requested = new AtomicLong(0);
            this.source = source;
            this.predicate = predicate;
            this.subscriber = subscriber;
            this.state = w.a(new NodePosition<T, S>(this.source, 0));
        }

        @Override
        public void a(long n) {

            // Zero requests do nothing.
            try {
                // Long.MAX_VALUE means an unbounded request
                if (n != 0L && this.requested.get() != Long.MAX_VALUE) {
                    if (n == Long.MAX_VALUE) {
                        this.emitAll();
                    } else {
                        this.emitRequested(n);
                    }
                }
            } catch (RuntimeException ex) {
                subscriber.a(ex);
            }


        }

        private void emitAll() {
            if (this.requested.getAndSet(Long.MAX_VALUE) != 0L) {
                // A running bounded pass picks up the unbounded count and resumes from its position.
                return;
            }
            if (this.started) {
                this.state = Backpressure.search(this.predicate, this.subscriber, this.state, Long.MAX_VALUE);
            } else {
                this.source.search(this.predicate, this.subscriber);
            }

            // subscriber.a() is called only while subscriber.c() is false.
            if (!subscriber.c()) {
                subscriber.a();
            }
        }

        private void emitRequested(long n) {
            // Only the call that raises the count from zero drains; concurrent calls just add to
            // the count.
            if (this.requested.getAndAdd(n) == 0L) {
                this.started = true;
                while (true) {
                    long requestCount = this.requested.get();
                    this.state = Backpressure.search(this.predicate, this.subscriber, this.state, requestCount);
                    if (this.state.b()) {
                        if (!this.subscriber.c()) {
                            this.subscriber.a();
                            return;
                        }
                        return;
                    }
                    // Example: request(5) from 0 searches for 5; a concurrent request(3) makes the
                    // count 8, so subtracting 5 leaves 3 and the loop searches again rather than
                    // returning.
                    if (this.requested.addAndGet(-requestCount) == 0L) {
                        return;
                    }
                }
            }
        }


    }
}
