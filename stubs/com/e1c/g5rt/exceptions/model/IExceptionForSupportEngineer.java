// Stand-in for the platform's exception model: marks an exception meant for a support engineer.
package com.e1c.g5rt.exceptions.model;

public interface IExceptionForSupportEngineer {
}
