// Stand-in for Firebase's executor wrapper: runs tasks on the executor it wraps.
package c3

import java.util.concurrent.Executor

class M_2(private val delegate: Executor) : Executor {
    override fun execute(command: Runnable) = delegate.execute(command)
}
