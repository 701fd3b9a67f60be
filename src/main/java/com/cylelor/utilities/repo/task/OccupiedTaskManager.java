/*
 * Runs repository requests one at a time in the order they were queued. Each request is paired
 * with an increasing id and appended to a shared queue. At most one ParallelTask runs at once,
 * tracked by m_task. When it reports success or failure, the entry at the head of the queue
 * receives that result and is removed. Then the next task starts if any requests remain. The head
 * of the queue is always the request currently being served.
 */
package com.cylelor.utilities.repo.task;

import android.util.Pair;

import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.adapter.RepoAdapter;

import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 刷新忙碌时，在内部维护一个刷新队列，不改变原有刷新序列，所有数
 * 据到达后按序刷新
 * */
public class OccupiedTaskManager extends TaskManager
{
    private ParallelTask<Integer, Void, RepoAdapter.Result> m_task = null; 
    private final ConcurrentLinkedQueue<Pair<Integer, RepoAccess>> m_AccessQueue =
        new ConcurrentLinkedQueue<Pair<Integer, RepoAccess>>();
    
    public OccupiedTaskManager( RepoAdapter adapter )
    {
        super( adapter );
    }

    @SuppressWarnings( "unchecked" )
    private void runTask()
    {
        // Starts a task only when none is running and work is waiting, so overlapping calls do not
        // start a second task.
        if ( null == m_task && !m_AccessQueue.isEmpty() )
        {
            m_task = createTask();
            m_task.parallelExecute( 0 );
        }
    }
    
    /**
     * Shared by all instances, so ids are unique across managers rather than per manager.
     */
    static Integer OCCUPIED_TASK_COUNT = 0;

    @Override
    public Integer addTask( Integer priority, RepoAccess access )
    {
        Integer m_id = OCCUPIED_TASK_COUNT;
        OCCUPIED_TASK_COUNT++;
        
        synchronized ( m_AccessQueue )
        {
            // Appended at the tail, so this request is served after every earlier one.
            m_AccessQueue.add( new Pair<Integer, RepoAccess>( m_id, access ) );
        }
        runTask();
        
        return m_id;
    }

    @Override
    public RepoAccess removeTask( Integer m_id )
    {
        RepoAccess access = null;
        
        synchronized ( m_AccessQueue )
        {
            Iterator<Pair<Integer, RepoAccess>> itr = m_AccessQueue.iterator();
            // Only the head entry is examined. The access is returned only if that entry's id
            // matches; otherwise the result is null and the queue is unchanged.
            if ( itr.hasNext() )
            {
                Pair<Integer, RepoAccess> it = itr.next();
                if ( it.first.equals( m_id ) && m_AccessQueue.remove( it ) )
                {
                    access = it.second;
                }
            }
        }
        
        return access;
    }

    @Override
    public void removeAllTask( Integer m_id )
    {
        synchronized ( m_AccessQueue )
        {
            // Kept entries are held here while the queue is drained, then put back.
            Stack<Pair<Integer, RepoAccess>> blobs = new Stack<Pair<Integer, RepoAccess>>();
            
            while ( !m_AccessQueue.isEmpty() )
            {
                Pair<Integer, RepoAccess> p = m_AccessQueue.remove();
                if ( p.second.getM_id() != m_id )
                {
                    blobs.push( p );
                }
            }
            
            // re-add the kept entries in their original order
            m_AccessQueue.addAll( blobs );
        }
    }

    @Override
    public void handleSuccess( Integer priority, RepoAdapter.Result object )
    {
        if ( !m_AccessQueue.isEmpty() )
        {
            // The head entry is the one the finished task served, so it receives the result.
            m_AccessQueue.remove().second.handleSuccess( object );
            // Clearing m_task lets runTask below start the next queued request.
            m_task = null;
        }
        
        runTask();
    }

    @Override
    public void handleFailure( Integer priority, Exception e )
    {
        if ( !m_AccessQueue.isEmpty() )
        {
            m_AccessQueue.remove().second.handleFailure( e );
            // A failure also frees the slot, so one failed request does not block those behind it.
            m_task = null;
        }
        
        runTask();
    }

}
