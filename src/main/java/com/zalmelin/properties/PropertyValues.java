package com.zalmelin.properties;

/**************************************************************************
Description : This Value Holder class is used to store the different 
values used by the AdeProperties.
--------------------------------------------------------------------------
Comments    : Options for OracleDeleteResource function : indicates what
should be done when deleting a resource associated to a record in oracle
**************************************************************************/
public interface PropertyValues
{
        /**
         * Codes 0 to 3 are the values offered as the strings "0" to "3" by the
         * OPTION_DELETE_PARTICIPANT_* client properties. Renumbering them breaks that match.
         */
        public static final int OPTION_DELETE_PARTICIPANT_MSG_DELETE_RESOURCE                   = 0;
        public static final int OPTION_DELETE_PARTICIPANT_MSG_DELETE_RESOURCE_AND_ACTIVITIES    = 1;
        public static final int OPTION_DELETE_PARTICIPANT_NO_MSG_DELETE_RESOURCE                = 2;
        public static final int OPTION_DELETE_PARTICIPANT_NO_MSG_DELETE_RESOURCE_AND_ACTIVITIES = 3;
}
