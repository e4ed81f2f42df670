/*
 * Builds an M_2 around an Executor looked up from the container, with kind choosing which J1 type
 * is paired with Executor in the t_2 key; the four shared instances cover kinds 1 to 4.
 */
package components

import K1.e_2
import K1.t_2
import K1.v_2
import c3.M_2
import java.util.concurrent.Executor

class ExecutorComponentFactory : e_2 {
    private val kind: Int

    override fun a(container: v_2): Any {
        // Mapping is 1 to a_2, 2 to c_2, 3 to b_2, and 4 or any other value to d_2.
        return when (kind) {
            1 -> {
                // In every branch the cast needs the container to return a non-null Executor, else
                // it throws.
                M_2((container.a(
                    t_2(
                        J1.a_2::class.java,
                        Executor::class.java
                    )
                ) as Executor))
            }
            2 -> {
                M_2((container.a(
                    t_2(
                        J1.c_2::class.java,
                        Executor::class.java
                    )
                ) as Executor))
            }
            3 -> {
                M_2((container.a(
                    t_2(
                        J1.b_2::class.java,
                        Executor::class.java
                    )
                ) as Executor))
            }
            else -> {
                M_2((container.a(
                    t_2(
                        J1.d_2::class.java,
                        Executor::class.java
                    )
                ) as Executor))
            }
        }
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    companion object {
        @JvmField
        val backgroundExecutor = ExecutorComponentFactory(1)
        @JvmField
        val lightweightExecutor = ExecutorComponentFactory(2)
        @JvmField
        val blockingExecutor = ExecutorComponentFactory(3)
        @JvmField
        val uiExecutor = ExecutorComponentFactory(4)
    }
}
