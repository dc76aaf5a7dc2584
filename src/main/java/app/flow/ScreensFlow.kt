/*
 * Serializable pair of a launch screen and an array of Cicerone commands, empty by default, which
 * the flow screens place into fragment arguments. Equality, hashing and toString are written by
 * hand because arrays compare by reference.
 */
package app.flow

import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.io.Serializable

class ScreensFlow(
    val launchScreen: FragmentScreen,
    val commands: Array<Command> = emptyArray()
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ScreensFlow

        if (launchScreen != other.launchScreen) return false
        // contentEquals compares commands element by element; == on arrays matches only the same
        // instance.
        if (!commands.contentEquals(other.commands)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = launchScreen.hashCode()
        // contentHashCode stays consistent with contentEquals; multiplying by 31 combines the two
        // parts.
        result = 31 * result + commands.contentHashCode()
        return result
    }

    override fun toString(): String {
        // contentToString prints the commands themselves rather than the array's identity.
        return "ScreensFlow(launchScreen=$launchScreen, commands=${commands.contentToString()})"
    }


}
