// Stand-in for the broker's description of a message's destination, as the runtime browser receives it.
package com.bradetec.mq.common.runtime;

import java.io.Serializable;

public interface IDestination extends Serializable
{
}
