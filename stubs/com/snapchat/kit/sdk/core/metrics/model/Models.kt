// Stand-in for Snap Kit's metrics model (Wire-generated value classes of com.snapchat.kit.sdk:core, not
// served here): plain value classes with the public snake_case fields and builders the callers use.
package com.snapchat.kit.sdk.core.metrics.model

import com.google.gson.Gson
import com.google.gson.TypeAdapter

/**
 * Wire messages compare by field values, but these classes keep Object's identity equals and
 * hashCode, so two Timestamps with the same fields are never equal.
 */
class Timestamp(@JvmField val seconds: Long?, @JvmField val nanos: Int?) {
    class Builder {
        private var seconds: Long? = null
        private var nanos: Int? = null
        fun seconds(v: Long?) = apply { seconds = v }
        fun nanos(v: Int?) = apply { nanos = v }
        fun build() = Timestamp(seconds, nanos)
    }
}

class CounterMetric(@JvmField val name: String?, @JvmField val count: Long?, @JvmField val timestamp: Timestamp?) {
    class Builder {
        private var name: String? = null
        private var count: Long? = null
        private var timestamp: Timestamp? = null
        fun name(v: String?) = apply { name = v }
        fun count(v: Long?) = apply { count = v }
        fun timestamp(v: Timestamp?) = apply { timestamp = v }
        fun build() = CounterMetric(name, count, timestamp)
    }
}

class TimerMetric(@JvmField val name: String?)

class LevelMetric(@JvmField val name: String?)

class OpMetric(@JvmField val counter_metric: CounterMetric?, @JvmField val timer_metric: TimerMetric?, @JvmField val level_metric: LevelMetric?) {
    class Builder {
        private var counter: CounterMetric? = null
        fun counter_metric(v: CounterMetric?) = apply { counter = v }
        fun build() = OpMetric(counter, null, null)
    }

    companion object {
        /** Reads and writes an OpMetric (as JSON here, where Wire would use protobuf). */
        @JvmField val ADAPTER: TypeAdapter<OpMetric> = Gson().getAdapter(OpMetric::class.java)
    }
}

/**
 * Wire would keep an immutable copy of each list and reject null elements, but here the lists
 * passed in are kept as given, so later changes to them show through.
 */
class Metrics(@JvmField val counters: List<CounterMetric>, @JvmField val timers: List<TimerMetric>, @JvmField val levels: List<LevelMetric>) {
    class Builder {
        private var counters = emptyList<CounterMetric>()
        private var timers = emptyList<TimerMetric>()
        private var levels = emptyList<LevelMetric>()
        fun counters(v: List<CounterMetric>) = apply { counters = v }
        fun timers(v: List<TimerMetric>) = apply { timers = v }
        fun levels(v: List<LevelMetric>) = apply { levels = v }
        fun build() = Metrics(counters, timers, levels)
    }
}

class LoginKitAuthStart(@JvmField val log_kit_event_base: Any?, @JvmField val features_requested_string_list: List<String>?) {
    class Builder {
        private var base: Any? = null
        private var features: List<String>? = null
        fun log_kit_event_base(v: Any?) = apply { base = v }
        fun features_requested_string_list(v: List<String>?) = apply { features = v }
        fun build() = LoginKitAuthStart(base, features)
    }
}

class ServerEventData(@JvmField val login_kit_auth_start: LoginKitAuthStart?) {
    class Builder {
        private var authStart: LoginKitAuthStart? = null
        fun login_kit_auth_start(v: LoginKitAuthStart?) = apply { authStart = v }
        fun build() = ServerEventData(authStart)
    }
}

class ServerEvent(@JvmField val event_data: ServerEventData?) {
    class Builder {
        private var data: ServerEventData? = null
        fun event_data(v: ServerEventData?) = apply { data = v }
        fun build() = ServerEvent(data)
    }
}

class ServerEventBatch(@JvmField val server_events: List<ServerEvent>)
